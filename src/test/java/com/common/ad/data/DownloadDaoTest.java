package com.common.ad.data;

import static org.junit.Assert.*;

import com.jalladex.AppHost;
import org.junit.Test;

public class DownloadDaoTest extends AppHost {

    @Test
    public void daoRecordsDownloadsAndTheirInstallAndCoinState() {
        DownloadDao dao = new DownloadDao(app);
        String url = "http://localhost/files/a.apk";
        // Before any record, every package version counts as new.
        assertTrue(dao.isNewVersion("com.a", 3));
        // Stores a finished record for com.a version 3 with md5a, id 7 and coin 30. Its state
        // reads back as 3.
        dao.insertFinished(url, "md5a", "com.a", 3, 7, 2, 30);
        assertFalse(dao.isNewVersion("com.a", 3));
        assertTrue(dao.isNewVersion("com.a", 4));
        assertFalse(dao.isNewMd5("md5a"));
        assertTrue(dao.isNewMd5("md5b"));
        assertEquals(3, dao.getStateByUrl(url));
        // An unknown url also reads as 3.
        assertEquals(3, dao.getStateByUrl("http://localhost/none"));
        // A finished record that isn't installed is not on the uncoined list.
        assertTrue(dao.getUncoinedInstalls().isEmpty());

        // Replaces the md5 at that url, so md5a no longer finds the record.
        dao.updateByUrl(url, "md5b", "com.a", 3, 7, 2, 30, false, 3);
        assertEquals(url, dao.getByMd5("md5b").url);
        assertNull(dao.getByMd5("md5a"));
        // Marking it installed sets state 4 and lists it as uncoined with its coin and id.
        dao.markInstalledByMd5("md5b");
        assertEquals(4, dao.getStateByUrl(url));
        DownloadInfo uncoined = (DownloadInfo) dao.getUncoinedInstalls().get(0);
        assertEquals(30, uncoined.coin);
        assertEquals(7, uncoined.id);
        // Once coinAdded is true, the install leaves the uncoined list.
        dao.updateByUrl(url, "md5b", "com.a", 3, 7, 2, 30, true, 4);
        assertTrue(dao.getUncoinedInstalls().isEmpty());
        assertTrue(dao.getByPackageVersion("com.a", 3).coinAdded);

        // A second version of the same package under another url.
        dao.insertFinished("http://localhost/files/a4.apk", "md5c", "com.a", 4, 8, 0, 10);
        dao.markInstalledByVersion("com.a", 4);
        assertEquals(4, dao.getByPackageVersion("com.a", 4).state);
        assertEquals(2, dao.getListByPackage("com.a").size());
        // Deleting one version leaves the other.
        dao.deleteByVersion("com.a", 3);
        assertNull(dao.getByPackageVersion("com.a", 3));
        assertEquals(1, dao.getListByPackage("com.a").size());
    }
}
