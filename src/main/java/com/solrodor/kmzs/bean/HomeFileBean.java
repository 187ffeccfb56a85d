/*
 * Holds one attached file or image: name, MIME type, size, status, local path and presigned URL,
 * plus a transient Uri, upload progress and coroutine Job. fromAskFile and askFilesToHomeFiles
 * fill instances from AskFile records, and toAskFileEntry converts one back. The type checks
 * compare mFileType with MIME values, and equality uses only name, Uri, local path and type.
 */
package com.solrodor.kmzs.bean;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AskFile;
import kotlinx.coroutines.Job;

public class HomeFileBean {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_SUC = 1;
    public static final int STATUS_FAIL = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_ADD = 3;
    public int type;
    public String mFileName;
    public String mFileType;
    public long mFileSize;
    public int status = 0;

    public long durationMs;
    public String localPath;
    public String presignUrl;
    public String thumbnailUrl;
    /**
     * These fields are transient, so serializers that honor the modifier, such as Gson by default,
     * leave them out.
     */
    public transient Uri uri;
    public transient int uploadProgress = 0;
    public transient boolean fromLinkImport;
    @Nullable
    public transient Job mJob;

    /**
     * Builds one bean per AskFile, in list order, through fromAskFile. An empty list gives an
     * empty result, and a null list throws NullPointerException at the loop.
     */
    public static ArrayList<HomeFileBean> askFilesToHomeFiles(List<AskFile> askFiles) {
        ArrayList<HomeFileBean> homeFileBeans = new ArrayList<>();
        for (AskFile askFile :
                askFiles) {
            HomeFileBean bean = new HomeFileBean();
            bean.fromAskFile(askFile);
            homeFileBeans.add(bean);
        }
        return homeFileBeans;
    }



    /**
     * Like isWord, isPdf and isTxt, this calls equalsIgnoreCase on mFileType directly, so
     * mFileType must be non-null or a NullPointerException is thrown.
     */
    public boolean isPPT() {
        return mFileType.equalsIgnoreCase(FileType.PPT.getMime())
                || mFileType.equalsIgnoreCase(FileType.PPTX.getMime());
    }

    public boolean isWord() {
        return mFileType.equalsIgnoreCase(FileType.DOC.getMime())
                || mFileType.equalsIgnoreCase(FileType.DOCX.getMime());
    }

    public boolean isPdf() {
        return mFileType.equalsIgnoreCase(FileType.PDF.getMime());
    }

    public boolean isTxt() {
        return mFileType.equalsIgnoreCase(FileType.TXT.getMime());
    }

    public boolean isImage() {
        // This is a case-insensitive prefix test. "IMAGE/png" passes, while a type shorter than
        // six characters, such as "image", fails because the region runs past its end.
        return mFileType != null && mFileType.regionMatches(true, 0, "image/", 0, 6);
    }

    @Override
    public String toString() {
        return "HomeFileBean{" +
                "mFileName='" + mFileName + '\'' +
                ", mFileType='" + mFileType + '\'' +
                ", status=" + status +
                ", localPath='" + localPath + '\'' +
                ", presignUrl='" + presignUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        HomeFileBean that = (HomeFileBean) obj;
        // Status, presignUrl, size and progress are left out, so the same file at different upload
        // stages still compares equal. hashCode uses the same four fields.
        return Objects.equals(mFileName, that.mFileName)
                && Objects.equals(uri, that.uri)
                && Objects.equals(localPath, that.localPath)
                && Objects.equals(mFileType, that.mFileType) ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mFileName, uri, localPath, mFileType);
    }

    /**
     * Copies name, local path, presigned URL, type and status. Uri, size, duration, thumbnail and
     * transient state are not carried over.
     */
    public AskFile toAskFileEntry() {
        AskFile entry = new AskFile();
        entry.name = mFileName;
        entry.setLocalPath( localPath);
        entry.setPresignUrl( presignUrl);
        entry.type = mFileType;
        entry.status = status;
        return entry;
    }

    public HomeFileBean fromAskFile(AskFile askFile) {
        mFileName = askFile.name;
        localPath = askFile.getLocalPath();
        presignUrl = askFile.getPresignUrl();
        mFileType = askFile.type;
        // Sets only TYPE_IMG or TYPE_FILE, depending on AskFile.isImage(). Fields this method does
        // not assign, such as uri, keep their previous values.
        type = askFile.isImage() ? TYPE_IMG : TYPE_FILE;
        status = askFile.status;
        return this;
    }
}
