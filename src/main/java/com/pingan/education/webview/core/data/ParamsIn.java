package com.pingan.education.webview.core.data;

/**
 * Base of the data a page sends with a task.
 */
public class ParamsIn {
}
