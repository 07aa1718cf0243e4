/*
 * An in-app message content object that holds media, size, options, display flags, cues and a
 * frequency rule. Most fields are raw strings or nullable wrappers, and getters convert them and
 * supply defaults. MessageConfiguration records a frequency with the time the message last ran,
 * and Frequency.shouldFire reads both to decide whether it should run again.
 */
package com.prinorix.entity.message;

import timber.log.Timber;

import android.text.TextUtils;
import android.widget.ImageView;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;
import com.prinorix.network.content.CueSetContent;

import app.core.common.Condition;
import core.common.visitor.ContentVisitor;
import app.core.ui.util.DisplayUtils;
import app.core.config.messages.DailyCondition;
import app.core.config.messages.MonthlyCondition;
import app.core.config.messages.SessionCondition;
import app.core.config.messages.AlwaysCondition;
import app.core.config.messages.NoFrequencyCondition;
import app.core.config.messages.OnceCondition;
import app.core.config.messages.UnknownFrequencyCondition;
import app.core.config.messages.WeeklyCondition;
import app.core.config.messages.FrequencyNameMatcher;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import shared.util.streams.Streams;

public class Message extends CODESContentObject {

    private String width;
    private String height;
    private String link;
    private String scaleType;

    /**
     * Either a frequency name resolved by Frequency.fromName or a number of milliseconds between
     * showings.
     */
    private String frequency;
    /**
     * Index into options, read by getDefaultMessageOption.
     */
    private Integer defaultOption;

    /**
     * These integer flags count as true only when exactly 1.
     */
    private Integer descriptionOverMedia;
    private Integer durationOverMedia;
    private Integer showDuration;

    private String duration;
    private String context;
    private Boolean showLogo;

    private Media media;
    private List<MessageOption> options;
    /**
     * Only the first element is ever returned by getCues.
     */
    private CueSetContent.CueRolls[] cues;
    private Boolean canBeDismissed;
    private MessageCounter counter;
    private Progress progress;

    private String objectRotation;


    /**
     * Colors are stored as strings and parsed on every read; start and end values stay strings.
     */
    public static class Progress implements Serializable {

        private String color;
        private String endValue;
        private String fillColor;
        private String startValue;

        public int getColor() {
            return DisplayUtils.parseColor(color);
        }

        public String getEndValue() {
            return endValue;
        }

        public int getFillColor() {
            return DisplayUtils.parseColor(fillColor);
        }

        public String getStartValue() {
            return startValue;
        }

    }


    /**
     * Pairs a frequency string with the last execution time, which is what Frequency.shouldFire
     * reads.
     */
    public static class MessageConfiguration implements Serializable {

        /**
         * Stored by the one-argument constructor. In the interval path, now minus -1 exceeds any
         * realistic interval, so a message never run will fire.
         */
        public static long NEVER_EXECUTED = -1;

        private String frequency;
        private long lastExecuted;


        public MessageConfiguration(String frequency) {
            this(frequency, NEVER_EXECUTED);
        }

        public MessageConfiguration(String frequency, long lastExecuted) {
            this.frequency = frequency;
            this.lastExecuted = lastExecuted;
        }

        public String getFrequency() {
            return frequency;
        }

        public long getLastExecuted() {
            return lastExecuted;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setLastExecuted(long lastExecuted) {
            this.lastExecuted = lastExecuted;
        }

    }

    /**
     * No setters, so its fields keep their deserialized values or null.
     */
    public static class Media implements Serializable {

        private String videoUrl;
        private String imageUrl;
        private String audioUrl;
        private Boolean autoplay;


        public String getAudioUrl() {
            return audioUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

    }

    /**
     * Scale type names. "fill" picks center-crop in getImageScaleType, and "fit" is the default
     * from getScaleType.
     */
    public static final class Type {

        public static final String FILL = "fill";
        public static final String FIT = "fit";

        private Type() {
        }

    }

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    /**
     * A missing value counts as false.
     */
    public boolean canBeDismissed() {
        return canBeDismissed != null ? canBeDismissed : false;
    }

    /**
     * Width divided by height, returning 1.0 if either is empty. For example, "16" and "9" give
     * about 1.78. A non-numeric value makes Float.parseFloat throw, and a height of "0" gives
     * infinity.
     */
    public float getAspectRatio() {
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) return 1.0f;
        return (Float.parseFloat(width) / Float.parseFloat(height));
    }

    public String getContext() {
        return context;
    }

    public MessageCounter getCounter() {
        return counter;
    }

    /**
     * Returns only the first cue roll, or null when no array was set.
     */
    public CueSetContent.CueRolls getCues() {
        return cues != null ? cues[0] : null;
    }

    /**
     * The index must be below options.size(). With three options, index 2 returns the third; with
     * two options, it returns null.
     */
    public MessageOption getDefaultMessageOption() {
        if (defaultOption != null && options != null && options.size() > defaultOption) {
            return options.get(defaultOption);
        }
        return null;
    }

    /**
     * Gives -1 when unset, so callers can tell that there is no default.
     */
    public int getDefaultOption() {
        return defaultOption != null ? defaultOption : -1;
    }

    /**
     * The string is parsed as a float with default 0 and truncated toward zero, so "12.9" gives
     * 12.
     */
    public long getDuration() {
        return (long) DisplayUtils.parseFloat(duration, 0.0f);
    }

    public String getFrequency() {
        return frequency;
    }

    /**
     * -1 means no usable height.
     */
    public int getHeight() {
        return DisplayUtils.parseInt(height, -1);
    }

    /**
     * Only "fill" maps to CENTER_CROP; "fit", the null default and any other value give
     * CENTER_INSIDE.
     */
    public ImageView.ScaleType getImageScaleType() {
        return "fill".equals(getScaleType()) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE;
    }

    public String getLink() {
        return link;
    }

    /**
     * Stores a new empty Media, so callers never get null, though its URLs may be null.
     */
    public Media getMedia() {
        if (media == null) {
            media = new Media();
        }

        return media;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.MESSAGE;
    }

    public List<MessageOption> getOptions() {
        return options;
    }

    public Progress getProgress() {
        return progress;
    }

    public String getScaleType() {
        return scaleType == null ? "fit" : scaleType;
    }

    public int getWidth() {
        return DisplayUtils.parseInt(width, -1);
    }

    /**
     * Values of 0, 2 or null all give false.
     */
    public boolean isDescriptionOverMedia() {
        return descriptionOverMedia != null && descriptionOverMedia == 1;
    }

    public boolean isDurationOverMedia() {
        return durationOverMedia != null && durationOverMedia == 1;
    }

    public boolean isShowDuration() {
        return showDuration != null && showDuration == 1;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean showLogo() {
        return showLogo != null ? showLogo : false;
    }

    /**
     * Each constant wraps a Condition that is tested against the last execution timestamp to
     * decide whether the message may run now.
     */
    public enum Frequency {
        UNKNOWN(UnknownFrequencyCondition.INSTANCE),
        NONE(NoFrequencyCondition.INSTANCE),
        ONCE(OnceCondition.INSTANCE),
        ALL(AlwaysCondition.INSTANCE),
        SESSION(SessionCondition.INSTANCE),
        DAILY(DailyCondition.INSTANCE),
        WEEKLY(WeeklyCondition.INSTANCE),
        MONTHLY(MonthlyCondition.INSTANCE);


        private final Condition<Long> shouldFireFunc;

        Frequency(Condition<Long> func) {
            shouldFireFunc = func;
        }

        /**
         * Any match may be returned, and a name that matches no constant gives UNKNOWN.
         */
        public static Frequency fromName(String name) {
            return Streams.fromArray(values()).filter(new FrequencyNameMatcher(name)).findAny().orElse(UNKNOWN);
        }

        private boolean shouldFire(long lastExecuted) {
            return shouldFireFunc.test(lastExecuted);
        }

        /**
         * A recognised name delegates to that constant's condition. Otherwise the string is read
         * as a millisecond interval.
         */
        public static boolean shouldFire(final MessageConfiguration config) {
            final String frequency = config.getFrequency();
            final long lastExecuted = config.getLastExecuted();

            final Frequency freq = Frequency.fromName(frequency);
            // Only UNKNOWN falls through to the numeric path, so a string that resolves to a name
            // is never treated as an interval.
            if (freq != UNKNOWN) {
                return freq.shouldFire(lastExecuted);
            }

            // otherwise treat the frequency as an interval in milliseconds
            boolean result = false;
            try {
                long millis = Long.parseLong(frequency);
                // A strict comparison. For example, frequency "60000" with the last run 90000 ms
                // ago gives true, while exactly 60000 ms ago gives false.
                result = (System.currentTimeMillis() - lastExecuted) > millis;
            } catch (NumberFormatException e) {
                // A frequency that is neither a known name nor a number is logged, and the method
                // returns false, so the message does not fire.
                Timber.e("encountered unknown message frequency: %s", frequency);
            }

            return result;
        }
    }

}
