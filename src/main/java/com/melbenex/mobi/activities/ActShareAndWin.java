package com.melbenex.mobi.activities;

/**
 * The share-and-win screen.
 */
public class ActShareAndWin extends BaseActivity {
}
