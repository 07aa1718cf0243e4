/*
 * Generic list response that carries content objects together with paging counts, titles,
 * empty-state text, an error and next or previous links. Once objects are set, preprocess numbers
 * each content object by its position in the list. toString serializes the whole object with a
 * separate Gson instance, and an instance can also be built locally from a collection.
 */
package com.prinorix.network.content;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.Video;

import core.common.network.ErrorDetails;
import core.common.network.Preprocessable;
import core.common.network.json.PreprocessableTypeAdapterFactory;
import core.common.network.json.VideoLinkMapper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import java8.util.Optional;

public class DataContent<T extends CODESObject> extends BaseContent implements Preprocessable {

    private static final Gson LOG_GSON;

    static {
        // Used only by toString: it writes snake_case names, writes nulls out and registers the
        // preprocessable adapter factory.
        LOG_GSON = new GsonBuilder()
                .registerTypeAdapterFactory(new PreprocessableTypeAdapterFactory())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .serializeNulls()
                .create();
    }

    private String contentTitle;
    private String emptyIcon;
    private String emptyText;
    private ErrorDetails error;
    /**
     * Held as a wildcard list and cast to T by the getters.
     */
    private List<? extends CODESObject> objects;
    /**
     * Filled from the JSON key "num_results".
     */
    @SerializedName("num_results")
    private int objectCount;
    private CODESObject parent;
    private int startIndex;
    private int totalResults;
    @SerializedName("msg")
    private String message;
    /**
     * Kept as raw JSON and turned into a Video only when getNext or getPrevious is called.
     */
    private JsonElement next;
    private JsonElement previous;

    public DataContent() {

    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getEmptyIcon() {
        return emptyIcon;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public ErrorDetails getErrorDetails() {
        return error;
    }

    public Optional<T> getFirstItem() {
        // An empty Optional when the list is null or empty; otherwise the first element, cast to
        // T.
        return Optional.ofNullable((objects == null || objects.isEmpty() ? null : (T) objects.get(0)));
    }

    public String getMessage() {
        return message;
    }

    public Video getNext() {
        return VideoLinkMapper.toVideo(next);
    }

    public int getObjectCount() {
        return objectCount;
    }

    public List<T> getObjects() {
        // A null list reads as an empty immutable list.
        return Optional.ofNullable((List<T>) objects)
                .orElse(Collections.<T>emptyList());
    }

    public Optional<CODESObject> getParent() {
        return Optional.ofNullable(parent);
    }

    public Video getPrevious() {
        return VideoLinkMapper.toVideo(previous);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public boolean hasError() {
        return error != null;
    }

    /**
     * Stamps the list position on each CODESContentObject. Other objects are skipped but still
     * take an index, so [content, other, content] gives indexes 0 and 2.
     */
    @Override
    public void preprocess() {
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                final CODESObject object = objects.get(i);
                if (object instanceof CODESContentObject)
                    ((CODESContentObject) object).setContentIndex(i);
            }
        }
    }

    public void setContentTitle(final String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setObjectCount(final int objectCount) {
        this.objectCount = objectCount;
    }

    public void setObjects(final List<? extends CODESObject> objects) {
        this.objects = objects;
    }

    public void setTotalResults(final int totalResults) {
        this.totalResults = totalResults;
    }

    @Override
    public String toString() {
        return LOG_GSON.toJson(this);
    }

    public DataContent(final Collection<T> objects) {
        // Copies the collection, preprocesses the copy, then sets both counts to its size: three
        // items give an objectCount and a totalResults of 3. preprocess must come after this
        // assignment, because it reads the field.
        this.objects = new ArrayList<>(objects);
        preprocess();
        totalResults = this.objectCount = objects.size();
    }
}
