/*
 * Reads the built wiki's id and domain from app resources into an immutable pair.
 */
package com.cydanix.singlewikia.config;

import android.content.Context;
import android.content.res.Resources;

import com.cydanix.singlewikia.R;

public class WikiPreferences {

    private final Resources resources;

    public WikiPreferences(Context context) {
        resources = context.getResources();
    }

    /**
     * Builds a new WikiData on each call, reading the resources at that moment rather than in the
     * constructor.
     */
    public WikiData getWikiData() {
        return new WikiData(resources.getInteger(R.integer.wiki_id), resources.getString(R.string.wiki_domain));
    }

    public static class WikiData {

        private final int id;
        private final String domain;

        WikiData(int id, String domain) {
            this.id = id;
            this.domain = domain;
        }

        public int getId() {
            return id;
        }

        public String getDomain() {
            return domain;
        }
    }
}
