/*
 * Models the body of a server reply that Gson maps from JSON: top-level status fields plus a list
 * of per-event results in the nested Items class. All counts and codes, including item_count and
 * status_code, are kept as strings, so callers must parse them before comparing numerically. Both
 * classes have a toString that builds a one-line dump for logging.
 */
package com.dz.collector.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuccessfulServerResponse {

    @SerializedName("has_errors")
    private String hasErrors;
    @SerializedName("item_count")
    private String itemCount;
    @SerializedName("status_code")
    private String statusCode;
    private String message;
    private List<Items> items;
    private String status;

    public String getHasErrors() {
        return hasErrors;
    }

    public String getItemCount() {
        return itemCount;
    }

    public List<Items> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setHasErrors(String hasErrors) {
        this.hasErrors = hasErrors;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [has_errors = "+hasErrors+", item_count = "+itemCount+", status_code = "+statusCode+", message = "+message+", items = "+items+", status = "+status+"]";
    }

    /**
     * One entry per submitted event, matched to it by event_id, with its own status, status code
     * and error text; as a non-static inner class, each instance belongs to an enclosing response
     * object.
     */
    public class Items
    {
        @SerializedName("event_id")
        private String eventId;
        @SerializedName("status_code")
        private String statusCode;
        private String error;//Error Description
        private String status;

        public String getError ()
        {
            return error;
        }

        public String getEventId ()
        {
            return eventId;
        }

        public String getStatus ()
        {
            return status;
        }

        public String getStatusCode ()
        {
            return statusCode;
        }

        public void setError (String error)
        {
            this.error = error;
        }

        public void setEventId (String event_id)
        {
            this.eventId = event_id;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public void setStatusCode (String status_code)
        {
            this.statusCode = status_code;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [event_id = "+eventId+", status_code = "+statusCode+", error = "+error+", status = "+status+"]";
        }
    }
}
