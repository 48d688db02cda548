/*
 * Turns a JSON text of offers into a list of IronSourceInfo objects. The text must be one JSON
 * object whose values are offer objects; each offer's scalar fields are read with the lenient opt
 * methods, while its images, countries and supportedPlatforms arrays are read with getJSONArray,
 * which throws when an array is missing. One shared instance comes from getInstance, and since the
 * class keeps no state it can serve every call.
 */
package com.cmcm.biz.ad.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceJSONutil {

    public static IronSourceJSONutil getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM creates sInstance once, the first time getInstance touches this class,
     * and class initialization guards concurrent first calls.
     */
    private static class SingletonHolder {
        private static IronSourceJSONutil sInstance = new IronSourceJSONutil();
    }

    /**
     * Returns an empty list for null or unparsable input, otherwise one IronSourceInfo per key; a
     * missing or non-array images, countries or supportedPlatforms key throws JSONException out of
     * the method and drops the offers already built.
     */
    public List<IronSourceInfo> getIronSourceInfo(String ironSourceOffer)
            throws JSONException {

        List<IronSourceInfo> ironSourceInfoList = new ArrayList<IronSourceInfo>();
        if (ironSourceOffer == null) {
            return ironSourceInfoList;
        }
        JSONObject offers = null;
        try {
            // Parse errors here are printed and swallowed, so bad JSON yields an empty list
            // instead of an exception.
            offers = new JSONObject(ironSourceOffer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (offers == null) {
            return ironSourceInfoList;
        }
        // The keys themselves are not stored; only their values are read.
        for (Iterator<String> iter = offers.keys(); iter.hasNext(); ) {
            String key = iter.next();
            JSONObject offerInfo = null;
            try {
                offerInfo = offers.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (offerInfo == null) {
                return ironSourceInfoList;
            }
            IronSourceInfo ironSourceInfo = new IronSourceInfo();
            // The opt readers never throw: a missing offerId or rewards becomes 0, a missing
            // string "", a missing boolean false and a missing payout NaN.
            int offerId = offerInfo.optInt("offerId");
            ironSourceInfo.setOfferId(offerId);

            String name = offerInfo.optString("name");
            ironSourceInfo.setName(name);

            double payout = offerInfo.optDouble("payout");
            ironSourceInfo.setPayout(payout);

            int rewards = offerInfo.optInt("rewards");
            ironSourceInfo.setRewards(rewards);

            boolean incentAllowed = offerInfo.optBoolean("incentAllowed");
            ironSourceInfo.setIncentAllowed(incentAllowed);

            boolean uncapped = offerInfo.optBoolean("uncapped");
            ironSourceInfo.setUncapped(uncapped);

            // Read as a raw string and passed to setExpirationDate; no date parsing happens here.
            String expirationTime = offerInfo.optString("expirationTime");
            ironSourceInfo.setExpirationDate(expirationTime);

            String offerUrl = offerInfo.optString("url");
            ironSourceInfo.setUrl(offerUrl);

            // Set only when the key exists; otherwise IronSourceInfo keeps whatever value it
            // starts with.
            if (offerInfo.has("minOsVersion")) {
                String minOsVersion = offerInfo.optString("minOsVersion");
                ironSourceInfo.setMinOsVersion(minOsVersion);
            }

            // Unlike minOsVersion, deviceIds always gets a value: the key's string, or "" when the
            // key is absent.
            if (offerInfo.has("deviceIds")) {
                String deviceIds = offerInfo.optString("deviceIds");
                ironSourceInfo.setDeviceIds(deviceIds);
            } else {
                ironSourceInfo.setDeviceIds("");
            }

            String applicationBundleId = offerInfo
                    .optString("applicationBundleId");
            ironSourceInfo.setApplicationBundleId(applicationBundleId);

            String applicationCategories = offerInfo
                    .optString("applicationCategories");
            ironSourceInfo.setApplicationCategories(applicationCategories);

            String applicationSize = offerInfo.optString("applicationSize");
            ironSourceInfo.setApplicationSize(applicationSize);

            String applicationDeveloper = offerInfo
                    .optString("applicationDeveloper");
            ironSourceInfo.setApplicationDeveloper(applicationDeveloper);

            String callToAction = offerInfo.optString("callToAction");
            ironSourceInfo.setCallToAction(callToAction);

            String title = offerInfo.optString("title");
            ironSourceInfo.setTitle(title);

            String description = offerInfo.optString("description");
            ironSourceInfo.setDescription(description);

            String disclaimer = offerInfo.optString("disclaimer");
            ironSourceInfo.setDisclaimer(disclaimer);

            String game = offerInfo.optString("game");
            ironSourceInfo.setGame(game);

            String reviewOnlyUrl = offerInfo.optString("reviewOnlyUrl");
            ironSourceInfo.setReviewOnlyUrl(reviewOnlyUrl);

            String conciseType = offerInfo.optString("conciseType");
            ironSourceInfo.setConciseType(conciseType);

            String purchase = offerInfo.optString("purchase");
            ironSourceInfo.setPurchase(purchase);

            String userFlow = offerInfo.optString("userFlow");
            ironSourceInfo.setUserFlow(userFlow);

            // Each element must be a JSON object or getJSONObject throws; within it, height and
            // width default to 0 and url to "".
            JSONArray imagesJa = offerInfo.getJSONArray("images");
            List<IronSourceImageDO> ironSourceImageList = new ArrayList<IronSourceImageDO>();
            for (int imagesIndex = 0; imagesIndex < imagesJa.length(); imagesIndex++) {
                IronSourceImageDO ironSourceImage = new IronSourceImageDO();
                JSONObject ironSourceImageJson = imagesJa
                        .getJSONObject(imagesIndex);
                int height = ironSourceImageJson.optInt("height");
                ironSourceImage.setHeight(height);
                int width = ironSourceImageJson.optInt("width");
                ironSourceImage.setWidth(width);
                String imageUrl = ironSourceImageJson.optString("url");
                ironSourceImage.setUrl(imageUrl);
                ironSourceImageList.add(ironSourceImage);
            }
            ironSourceInfo.setImages(ironSourceImageList);

            JSONArray countriesJa = offerInfo.getJSONArray("countries");
            List<String> countriesList = new ArrayList<String>();
            for (int countriesIndex = 0; countriesIndex < countriesJa.length(); countriesIndex++) {
                // optString converts each element to text, so a number such as 1 is stored as "1".
                String countryCode = countriesJa.optString(countriesIndex);
                countriesList.add(countryCode);
            }
            ironSourceInfo.setCountries(countriesList);

            // As with images and countries, a missing supportedPlatforms array ends the whole call
            // with JSONException.
            JSONArray SupportedPlatformsJa = offerInfo
                    .getJSONArray("supportedPlatforms");
            List<String> SupportedPlatforms = new ArrayList<String>();
            for (int supportedIndex = 0; supportedIndex < SupportedPlatformsJa
                    .length(); supportedIndex++) {
                String platform = SupportedPlatformsJa.optString(supportedIndex);
                SupportedPlatforms.add(platform);
            }
            ironSourceInfo.setSupportedPlatforms(SupportedPlatforms);

            // Reached only after all three arrays parse, so an offer is never added half filled.
            ironSourceInfoList.add(ironSourceInfo);
        }

        return ironSourceInfoList;
    }


}
