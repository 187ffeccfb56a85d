package unnamed

/**
 * Scene an error code is shown in; media scenes (MEDIA_QUEUE, IMAGE, VIDEO, CARRY_VIDEO) have their
 * own texts for some codes, and the video scenes their own text for 9104.
 */
enum class BizType {
    DEFAULT,
    IMAGE,
    VIDEO,
    PPT,
    MEDIA_QUEUE,
    CARRY_VIDEO,
}
