/*
 * Lets one image be put on the AWT clipboard; it answers flavor queries and hands back the image
 * only for the image flavor.
 */
package Other;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * An image put on the clipboard, offered in the image flavor only.
 */
public class ImageSelection implements Transferable {

    private final Image image;

    public ImageSelection(Image image) {
        this.image = image;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // A new array on each call, so a caller that changes it cannot alter this selection.
        return new DataFlavor[] {DataFlavor.imageFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // A null flavor gives false, because the call compares against a non-null constant.
        return DataFlavor.imageFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor throws here instead of returning the image.
        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        return image;
    }
}
