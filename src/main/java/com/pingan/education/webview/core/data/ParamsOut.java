package com.pingan.education.webview.core.data;

/**
 * Base of the answers sent back to the page.
 */
public class ParamsOut {
}
