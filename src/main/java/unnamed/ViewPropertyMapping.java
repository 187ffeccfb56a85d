/*
 * Static wrappers around newer Android framework calls. They build a touch-delegate info and an
 * inspector exception, turn on TLS session tickets for an SSLSocket, and register view attributes
 * with a PropertyMapper. Each map method passes a property name and attribute id to the mapper and
 * returns the property id it assigns, which an inspection companion uses to read values later.
 */
package unnamed;

import android.net.ssl.SSLSockets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.Map;
import java.util.function.IntFunction;

import javax.net.ssl.SSLSocket;

public abstract class ViewPropertyMapping {
    /**
     * The map pairs touch regions with their delegate views.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Turns on session tickets for a platform SSL socket so later connections can resume a
     * session.
     */
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * The int argument is the attribute resource id, and the returned id identifies this property
     * in later reads.
     */
    public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", i);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeMinTextSize", i);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeStepGranularity", i);
    }

    /**
     * Works like mapInt, but intFunction turns each stored int into an enum name for display.
     */
    public static int mapAutoSizeTextType(PropertyMapper propertyMapper, int i, IntFunction intFunction) {
        return propertyMapper.mapIntEnum("autoSizeTextType", i, intFunction);
    }

    /**
     * Tint values are object-typed, which is why mapObject is used rather than mapInt.
     */
    public static int mapBackgroundTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTint", i);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTintMode", i);
    }

    public static int mapButtonTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("buttonTint", i);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("buttonTintMode", i);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTint", i);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTintMode", i);
    }
}
