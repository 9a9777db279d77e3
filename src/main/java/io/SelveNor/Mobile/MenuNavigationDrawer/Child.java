package io.SelveNor.Mobile.MenuNavigationDrawer;

/**
 * An entry of a drawer group: its name, image and position (the drawer action it runs).
 */
public class Child {
    private String name;
    private int image;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
