package com.cydanix.singlewikia.module;

import android.content.Context;

import com.cydanix.singlewikia.config.WikiPreferences;

public class ModulesHelper {

    private final WikiPreferences.WikiData wikiData;

    public ModulesHelper(Context context) {
        wikiData = new WikiPreferences(context).getWikiData();
    }

    // Only the configured wiki's own site has a discussion domain.
    public String getDiscussionDomain(String siteId) {
        return String.valueOf(wikiData.getId()).equals(siteId) ? wikiData.getDomain() : null;
    }
}
