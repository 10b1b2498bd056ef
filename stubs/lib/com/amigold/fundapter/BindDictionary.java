// Stand-in for the FunDapter library's BindDictionary, written from its callers.
package com.amigold.fundapter;

import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;

public class BindDictionary<T> {
    final ArrayList<Object[]> fields = new ArrayList<>();

    /**
     * Returns nothing here, unlike the library's version, which returns the new field's extras.
     */
    public void addStringField(int viewId, StringExtractor<T> extractor) {
        addDynamicImageField(viewId, extractor, null);
    }

    public void addDynamicImageField(int viewId, StringExtractor<T> extractor, DynamicImageLoader loader) {
        fields.add(new Object[]{viewId, extractor, loader});
    }
}
