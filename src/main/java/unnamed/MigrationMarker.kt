package unnamed

/**
 * Marker type that picks the 3→4 constructor of [DatabaseMigration]; no value of it is needed.
 */
class MigrationMarker private constructor()
