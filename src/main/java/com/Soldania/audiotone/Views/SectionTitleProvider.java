/*
 * Implemented by an adapter to give FastScroller a bubble title for a row position.
 */
package com.Soldania.audiotone.Views;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
