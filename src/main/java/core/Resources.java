package core;

import javax.microedition.lcdui.Font;

import unnamed.Bitmap;

/**
 * The game's shared images and fonts. Where the art is missing, each image is a blank placeholder of
 * the size the code needs.
 */
public final class Resources {

    /** The title menu: the backdrop, the menu of six entries, and its highlight strip. */
    public static Bitmap[] titleImages;

    public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** Small icons by index (3 the soft-key menu icon, 93 the stall's price marker); 10x10 each. */
    public static Bitmap[] icons = placeholders(100, 10, 10, 0x607090);

    /** The chat smileys, 16x16 each; a chat line writes smiley n as "#n" (SymbolPicker). */
    public static Bitmap[] symbols = placeholders(28, 16, 16, 0xf0c040);

    /** The eight tile icons of the in-game menu (InGameMenuScreen), one per entry. */
    public static Bitmap[] menuIcons = placeholders(8, 14, 14, 0x405060);

    /** The font of the numbers in the settings rows. */
    public static Font numberFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /** Text and numbers in three sizes (the profile tabs). */
    public static Font fontLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static Font fontNormal = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** The strip under each stat row of the "Статы" tab, and one heart of a stat's cap. */
    public static Bitmap iconBar = placeholder(40, 4, 0x6080c0);
    public static Bitmap iconHeart = placeholder(9, 8, 0xe04060);

    /** Pictures by index: 2 is a pet (a pet's place in a trade slot). */
    public static Bitmap[] images = placeholders(4, 16, 16, 0x70a060);

    /** The coin before a price, the player's gold and ingots; a style for TextDraw.drawNumber. */
    public static Bitmap priceIcon = placeholder(8, 8, 0xe0c040);
    public static Bitmap goldIcon = placeholder(8, 8, 0xffd700);
    public static Bitmap ingotIcon = placeholder(8, 8, 0xc0c8d0);

    /** The digits of prices and of number inputs. */
    public static Font digitFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static Font inputFont = digitFont;
    public static Font inputIcon = digitFont;

    private Resources() {
    }

    /** The location view: soft-key icons ([3] notices waiting, [4] group applications). */
    public static Bitmap[] softKeyIcons = placeholders(5, 12, 12, 0xe0a030);
    /**
     * The location view: the status panel (own half left, target half right), 30 high. It is drawn
     * over the HP, MP and EXP bars, so its placeholder is see-through.
     */
    public static Bitmap statusPanel = new Bitmap(javax.microedition.lcdui.Image.createRGBImage(new int[176 * 30], 176, 30, true));
    public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /** The class icons of heroes (the HUD and the group member list). */
    public static Bitmap[] classIcons = placeholders(8, 14, 14, 0x8090b0);
    /** The coordinates box at the top right of the location view, and its font. */
    public static Bitmap coordPanel = placeholder(40, 24, 0x203048);
    public static Font coordFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /** The tile behind the battle chat on the location view. */
    public static Bitmap chatBackground = placeholder(16, 16, 0x102030);
    /** The heroes' marks on the world map, by avatar. */
    public static Bitmap[] avatarIcons = placeholders(8, 8, 8, 0xff6040);

    /** Creates the shared images once. */
    public static void load() {
        if (titleImages != null) {
            return;
        }
        titleImages = new Bitmap[]{placeholder(176, 220, 0x182038), placeholder(120, 120, 0x304070),
                placeholder(120, 120, 0x6080c0)};
    }

    /** A number of blank images of one size and colour. */
    public static Bitmap[] placeholders(int count, int width, int height, int color) {
        Bitmap[] images = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            images[i] = placeholder(width, height, color);
        }
        return images;
    }

    /** A blank image of one plain colour. */
    public static Bitmap placeholder(int width, int height, int color) {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(width, height);
        javax.microedition.lcdui.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        return new Bitmap(image);
    }
}
