/*
 * Stand-in for the root keys of the Windows registry library that Other.RegistryIO uses. No
 * registry serves that library; see RegistryKey for where this replacement keeps its values.
 */
package ca.beq.util.win32.registry;

public enum RootKey {
    HKEY_CURRENT_USER,
    HKEY_LOCAL_MACHINE
}
