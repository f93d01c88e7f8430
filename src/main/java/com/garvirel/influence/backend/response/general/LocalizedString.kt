/*
 * Holds one text in en and ru forms, both empty by default, and is Serializable.
 */
package com.garvirel.influence.backend.response.general

import java.io.Serializable

data class LocalizedString(
    val en: String = "",
    val ru: String = "",
): Serializable {

    /**
     * Gives a quoted form, so en a and ru b print as LocalizedString{en='a', ru='b'}.
     */
    override fun toString(): String {
        return "LocalizedString{" +
                "en='" + en + '\'' +
                ", ru='" + ru + '\'' +
                '}'
    }
}
