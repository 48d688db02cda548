/*
 * Mutable holder for one wheel segment, filled in by WheelManager.buildItems. It carries the label
 * text, color, weight, radius, value, a 1-based index and a copy of the manager's selected index.
 * It has only plain getters and setters and no logic, so any field a caller never sets stays at
 * null or 0.
 */
package com.cmcm.ui.luckywheel;

public class WheelItem {
    private String label;
    private int color;
    /**
     * WheelManager stores a drawable resource id here for the eighth item; the other items leave
     * it at 0.
     */
    private int position;
    private int selectedIndex;
    private int weight;
    /**
     * WheelManager sets values from 300 down to 30 for items 1 to 7, and -1 for item 8.
     */
    private int radius;
    private int index;
    private int value;

    public WheelItem() {
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getRadius() {
        return this.radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getIndex() {
        return this.index;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
