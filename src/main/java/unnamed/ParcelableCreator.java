package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.media.picker.PickerConfig;
import com.media.picker.bean.AudioMedia;
import com.media.picker.bean.ImageMedia;
import com.media.picker.bean.MediaFolder;
import com.media.picker.bean.MediaInfo;
import com.media.picker.bean.VideoMedia;

/**
 * The CREATOR of the media picker's parcelables; kind tells which class it rebuilds: 19
 * PickerConfig, 20 AudioMedia, 21 ImageMedia, 22 MediaFolder, 23 MediaInfo, 24 VideoMedia.
 * Each reads the fields in the order the class's writeToParcel writes them.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 19: {
                PickerConfig config = new PickerConfig(0);
                config.columnCount = in.readInt();
                config.previewColumnCount = in.readInt();
                config.showCamera = in.readByte() != 0;
                config.selectMode = in.readInt();
                return config;
            }
            case 20:
                return new AudioMedia(in);
            case 21:
                return new ImageMedia(in);
            case 22: {
                MediaFolder folder = new MediaFolder();
                folder.folderName = in.readString();
                folder.fileCount = in.readInt();
                folder.coverUri = in.readParcelable(Uri.class.getClassLoader());
                return folder;
            }
            case 23:
                return new MediaInfo(in);
            default:
                return new VideoMedia(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 19:
                return new PickerConfig[size];
            case 20:
                return new AudioMedia[size];
            case 21:
                return new ImageMedia[size];
            case 22:
                return new MediaFolder[size];
            case 23:
                return new MediaInfo[size];
            default:
                return new VideoMedia[size];
        }
    }
}
