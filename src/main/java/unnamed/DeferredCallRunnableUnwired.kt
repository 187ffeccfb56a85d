package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.adapter.ProductAdapter
import com.base.subscribe.module.product.adapter.ProductClickRunner
import com.base.subscribe.module.product.adapter.ProductTwoClickRunner

// Moved out of DeferredCallRunnable: opcodes 4 and 5, which no file constructs; they need
// ProductAdapter, ProductClickRunner and ProductTwoClickRunner, which no file holds. Kept here
// unchanged, out of the build.
object DeferredCallRunnableUnwired {

    fun run(opcode: Int, receiver: Any?, firstArg: Any?, secondArg: Any?, thirdArg: Any?) {
        when (opcode) {
            4 -> ProductTwoClickRunner.run(
                receiver as ProductAdapter,
                firstArg as ProductEntity,
                secondArg as String,
                thirdArg as ProductAdapter.ProductTwoViewHolder,
            )
            5 -> ProductClickRunner.run(
                receiver as ProductAdapter,
                firstArg as ProductEntity,
                secondArg as String,
                thirdArg as ProductAdapter.ProductViewHolder,
            )
        }
    }
}
