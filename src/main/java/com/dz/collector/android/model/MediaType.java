/*
 * Holds a name with a list of media type strings, with a plain getter and setter for each field;
 * toString prints both in one bracketed line for logging.
 */
package com.dz.collector.android.model;

import java.util.ArrayList;

public class MediaType {
    private String name;
    private ArrayList<String> media_types;
    public ArrayList<String> getMedia_types() {
        return media_types;
    }

    public String getName() {
        return name;
    }

    public void setMedia_types(ArrayList<String> media_types) {
        this.media_types = media_types;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return "MediType [name = "+name+", media_types = "+media_types+"]";
    }
}
