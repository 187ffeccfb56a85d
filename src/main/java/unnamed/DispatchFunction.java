/*
 * Wraps one of four DAO calls in a Function1 that can be passed as a suspending block. The
 * constructor stores a selector, a DAO receiver and an entity or id argument. invoke casts its
 * single argument to a Continuation and forwards all three values to the matching DaoCalls helper,
 * returning that helper's result unchanged.
 */
package unnamed;

import com.solrodor.kmzs.repository.db.entity.ChatContentEntity;
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity;
import com.solrodor.kmzs.repository.db.entity.SessionEntity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1 {
    public final int type;
    public final Object receiver;
    public final Object argument;

    public DispatchFunction(int i, Object obj, Object obj2) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        Object obj2 = this.argument;
        Object obj3 = this.receiver;
        Continuation continuation = (Continuation) obj;
        // Type 0 pairs AskFileDao2 with a ChatContentEntity, 1 pairs ChatDao with a String id, and
        // 2 pairs MessageDao2 with a ClawMessageEntity; a receiver or argument of another class
        // throws ClassCastException.
        switch (i) {
            case 0:
                return DaoCalls.withChatContent((AskFileDao2) obj3, (ChatContentEntity) obj2, continuation);
            case 1:
                return DaoCalls.withId((ChatDao) obj3, (String) obj2, continuation);
            case 2:
                return DaoCalls.withClawMessage((MessageDao2) obj3, (ClawMessageEntity) obj2, continuation);
            // Any other type, including negatives, takes the session call.
            default:
                return DaoCalls.withSession((SessionDao) obj3, (SessionEntity) obj2, continuation);
        }
    }
}
