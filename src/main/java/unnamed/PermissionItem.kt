package unnamed

/** A permission to request, under the name the permission requester and its callers use. */
typealias PermissionItem = PermissionRequest
