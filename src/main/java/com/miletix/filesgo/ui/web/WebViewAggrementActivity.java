package com.miletix.filesgo.ui.web;

/**
 * The privacy and user-agreement pages (extra "url"); shown before the agreement is accepted, so
 * App keeps it out of its launch checks.
 */
public class WebViewAggrementActivity extends WebActivity {
}
