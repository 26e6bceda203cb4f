package unnamed;

import javax.microedition.lcdui.Image;

/** An image of the game. A missing picture is a blank placeholder of the size the code needs. */
public final class Bitmap {

    private final Image image;

    public Bitmap(Image image) {
        this.image = image;
    }

    /** Loads an image from the resources, or a blank one of the given size when it is missing. */
    public static Bitmap load(String path, int width, int height) {
        try {
            return new Bitmap(Image.createImage(path));
        } catch (Exception e) {
            return blank(width, height);
        }
    }

    public static Bitmap blank(int width, int height) {
        return new Bitmap(Image.createImage(width, height));
    }

    public Image getImage() {
        return this.image;
    }

    public int width() {
        return this.image.getWidth();
    }

    public int height() {
        return this.image.getHeight();
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }
}
