package unnamed

/** The vendor channel (0..11, or another value for the reflective reader) that TaskRunnable kind 10 reads the OAID through. */
class OaidChannel(@JvmField val channel: Int)
