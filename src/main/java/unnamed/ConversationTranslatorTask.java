/*
 * Runnable that performs one of eight ConversationTranslator operations, chosen by kind. Each
 * branch adds participant to the static ConversationTranslator.f and reads the value of
 * participant.a. It then passes translator and that value to a static method and hands the
 * returned status to Contracts.throwIfFail, so a failed call surfaces as an exception thrown from
 * run. The branches differ only in which static method they call.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.transcription.ConversationTranslator;
import com.microsoft.cognitiveservices.speech.util.Contracts;

public final class ConversationTranslatorTask implements Runnable {
    /**
     * Picks the static method: 0 c, 1 i, 2 m, 3 q, 4 s, 5 I, 6 J; any other value, negative ones
     * included, falls to b.
     */
    public final int kind;
    public final ConversationTranslator translator;
    public final ConversationTranslator participant;

    @Override
    public final void run() {
        int kind = this.kind;
        ConversationTranslator translator = this.translator;
        ConversationTranslator participant = this.participant;

        switch (kind) {
            case 0: {
                // The add happens before the call, so participant stays added even when the call
                // fails and run throws.
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.c(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
            case 1: {
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.i(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
            case 2: {
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.m(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
            case 3: {
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.q(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
            case 4: {
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.s(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
            case 5: {
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.I(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
            case 6: {
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.J(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
            // Reached for any kind outside 0 to 6, so a mistyped kind runs b instead of failing.
            default: {
                ConversationTranslator.f.add(participant);

                long value = participant.a.getValue();
                long ptr = ConversationTranslator.b(translator, value);
                Contracts.throwIfFail(ptr);
                return;
            }
        }
    }

    /**
     * Arguments arrive as translator, participant, kind, which is not the field order.
     */
    public ConversationTranslatorTask(ConversationTranslator translator, ConversationTranslator participant, int kind) {
        this.kind = kind;
        this.translator = translator;
        this.participant = participant;
    }
}
