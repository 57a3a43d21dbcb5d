/*
 * Describes one navigation menu entry by caption, id and image, all as strings.
 */
package com.norvebex.clan.view_models;

public class Nav_Model {

    /**
     * The fields are not final, but with no setters they stay as constructed.
     */
    private String menu_caption;
    private String menu_id;
    private String menu_image;

    public Nav_Model(String menu_caption, String menu_id, String menu_image) {
        this.menu_caption = menu_caption;
        this.menu_id = menu_id;
        this.menu_image = menu_image;
    }

    public String getMenu_caption() {
        return menu_caption;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getMenu_image() {
        return menu_image;
    }
}
