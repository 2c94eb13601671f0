/*
 * Gson model that nests the user's marked programmes two levels deep: data holds UserPrefData
 * entries, and each entry has a programs list whose items carry only an id. To collect the ids, a
 * caller walks both lists and skips null ones, since any missing key leaves its list null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The signed-in user's marked (recorded) programmes in a window of the guide. */
public class UserPrograms {

    @SerializedName("data")
    @Expose
    private List<UserPrefData> data;

    public List<UserPrefData> getData() {
        return data;
    }

    public static class UserPrefData {

        @SerializedName("programs")
        @Expose
        private List<UserEpgProgram> programs;

        public List<UserEpgProgram> getPrograms() {
            return programs;
        }
    }

    public static class UserEpgProgram {

        @SerializedName("id")
        @Expose
        private Integer id;

        public Integer getId() {
            return id;
        }
    }
}
