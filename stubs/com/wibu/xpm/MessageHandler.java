/*
 * Stand-in for the message-handler base class of the licence dongle's runtime. That runtime is
 * the host that loads GalvaVia.UserMessageHandler and calls its callbacks; no registry serves it.
 * This plain stand-in only lets the subclass compile: it checks and grants nothing.
 */
package com.wibu.xpm;

public abstract class MessageHandler {
}
