package com.pingan.education.teacher.graffiti;

/**
 * Something on a graffiti picture that can be selected.
 */
public interface GraffitiSelectableItem {
}
