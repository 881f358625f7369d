/*
 * Holds the crop image menu's int id as a compile-time constant.
 */
package app.resources;

public final class MenuIds {

    public final static int crop_image_menu = 2131492864;
}
