package unnamed

/**
 * What another screen hands the AI image tab: a home function, a prompt, or one of the markers
 * ([EmptyInput], [SkipInput]) that tell the collector there is nothing (more) to apply.
 */
abstract class GenerationInput
