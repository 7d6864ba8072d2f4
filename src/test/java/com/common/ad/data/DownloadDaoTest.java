package com.common.ad.data;

import static org.junit.Assert.*;

import com.jalladex.AppHost;
import org.junit.Test;

public class DownloadDaoTest extends AppHost {

    @Test
    public void daoRecordsDownloadsAndTheirInstallAndCoinState() {
        DownloadDao dao = new DownloadDao(app);
        String url = "http://localhost/files/a.apk";
        assertTrue(dao.updateState("com.a", 3));
        dao.insertFinished(url, "md5a", "com.a", 3, 7, 2, 30);
        assertFalse(dao.updateState("com.a", 3));
        assertTrue(dao.updateState("com.a", 4));
        assertFalse(dao.isFileDownloaded("md5a"));
        assertTrue(dao.isFileDownloaded("md5b"));
        assertEquals(3, dao.getStateByMd5(url));
        assertEquals(3, dao.getStateByMd5("http://localhost/none"));
        assertTrue(dao.getAllDownloads().isEmpty());

        dao.insertDownload(url, "md5b", "com.a", 3, 7, 2, 30, false, 3);
        assertEquals(url, dao.getByMd5("md5b").url);
        assertNull(dao.getByMd5("md5a"));
        dao.deleteByMd5("md5b");
        assertEquals(4, dao.getStateByMd5(url));
        DownloadInfo uncoined = (DownloadInfo) dao.getAllDownloads().get(0);
        assertEquals(30, uncoined.coin);
        assertEquals(7, uncoined.id);
        dao.insertDownload(url, "md5b", "com.a", 3, 7, 2, 30, true, 4);
        assertTrue(dao.getAllDownloads().isEmpty());
        assertTrue(dao.getByPackageVersion("com.a", 3).coinAdded);

        dao.insertFinished("http://localhost/files/a4.apk", "md5c", "com.a", 4, 8, 0, 10);
        dao.deleteVersion("com.a", 4);
        assertEquals(4, dao.getByPackageVersion("com.a", 4).state);
        assertEquals(2, dao.getListByPackage("com.a").size());
        dao.updateStatus("com.a", 3);
        assertNull(dao.getByPackageVersion("com.a", 3));
        assertEquals(1, dao.getListByPackage("com.a").size());
    }
}
