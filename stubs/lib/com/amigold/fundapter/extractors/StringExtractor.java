// Stand-in for the FunDapter library's StringExtractor, written from its callers.
package com.amigold.fundapter.extractors;

public interface StringExtractor<T> {
    String getStringValue(T item, int position);
}
