package io.SelveNor.Mobile.MenuNavigationDrawer;

import java.util.ArrayList;

/**
 * A group of the navigation drawer: its name, image, position (the drawer action it runs) and
 * children.
 */
public class Group {
    private String name;
    private int image;
    private int position;
    private ArrayList<Child> items = new ArrayList<>();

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

    public ArrayList<Child> getItems() {
        return items;
    }

    public void setItems(ArrayList<Child> items) {
        this.items = items;
    }
}
