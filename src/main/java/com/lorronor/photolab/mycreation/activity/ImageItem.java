/*
 * Holds one saved image's absolute file path and whether it is selected in the grid; both
 * activities and adapters share these instances.
 */
package com.lorronor.photolab.mycreation.activity;

public class ImageItem
{

    String path;
    boolean selected;

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public boolean isSelected()
    {
        return selected;
    }


    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
