// Stand-in for Rong push-permission kinds.
package io.rong.pushperm.perm

enum class PermissionType { PERM_NOTIFICATION, PERM_AUTO_START }
