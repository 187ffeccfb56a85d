package unnamed

/** The values an automation's edit sheet opens with: [Seed], under the name its callers use. */
typealias ScheduleSeed = Seed
