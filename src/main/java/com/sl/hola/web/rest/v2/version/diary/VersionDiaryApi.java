/*
 * Declares a single call that returns the public version diary entries as an array of items.
 */
package com.sl.hola.web.rest.v2.version.diary;

import com.sl.hola.web.rest.v2.version.diary.response.VersionDiaryItem;

public interface VersionDiaryApi {

    VersionDiaryItem[] getPublicVersionDiary() throws Exception;
}
