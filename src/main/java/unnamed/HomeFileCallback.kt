/*
 * The id selects the behaviour: ids 3 and 4 cast the value to String, and every other id casts it
 * to HomeFileBean and passes it to handleFile.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

class HomeFileCallback(private val id: Int) : Function1<Any?, Unit> {
    override operator fun invoke(value: Any?) {
        when (this.id) {
            // A value of the wrong type, or null, makes the cast throw.
            3,
            4 -> value as String
            else -> handleFile(value as HomeFileBean)
        }
    }

    fun handleFile(bean: HomeFileBean) {}

    companion object {
        val fileHandler0: HomeFileCallback = HomeFileCallback(0)
        val fileHandler1: HomeFileCallback = HomeFileCallback(1)
        val fileHandler2: HomeFileCallback = HomeFileCallback(2)
        val fileHandler3: HomeFileCallback = HomeFileCallback(3)

        val fileHandler4: HomeFileCallback = HomeFileCallback(4)
        val fileHandler5: HomeFileCallback = HomeFileCallback(5)
    }
}
