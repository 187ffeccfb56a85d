/*
 * A singleton factory that builds a new UserAssetListFragment2 on each call.
 */
package unnamed

object ChatSessionFactory : () -> UserAssetListFragment2 {

    override fun invoke(): UserAssetListFragment2 {
        return UserAssetListFragment2()
    }
}
