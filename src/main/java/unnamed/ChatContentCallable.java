/*
 * Executes one prepared Room query on the DAO's database and maps the cursor rows into a list
 * whose element type depends on kind. Values 0 and 1 both read thirty-two columns into
 * ChatContentEntity objects. Value 2 reads web reference rows into WebReferEntity, 3 reads file
 * rows into AskFile, and every other value collects the first column of each row as a String.
 * call() only forwards to runQuery(). Each branch keeps cursor order and, in its finally block,
 * closes the cursor and releases the query.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.ChatContentEntity;
import com.solrodor.kmzs.repository.db.entity.WebReferEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChatContentCallable implements Callable<Object> {
    // Selects which row mapping the query result is read with.
    public final int kind;
    /**
     * Only its __db field is used, passed directly to DBUtil.query.
     */
    public final AskFileDao2 dao;
    /**
     * Released when runQuery finishes, which hands it back to Room's pool, so build a new callable
     * for each execution instead of calling one twice.
     */
    public final RoomSQLiteQuery roomQuery;

    /**
     * kind is not range-checked here; values outside 0 to 3, negatives included, fall through to
     * the single-column String branch.
     */
    public ChatContentCallable(AskFileDao2 askFileDao2, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = askFileDao2;
        this.roomQuery = roomSQLiteQuery;
    }

    public final ArrayList runQuery() {
        // The switch chooses both the column set and the element type of the list. Because the
        // return type is the raw ArrayList, the caller must know kind to read the elements
        // correctly.
        switch (this.kind) {
            case 0:
                // Without copying and without a cancellation signal, rows are read directly from
                // the live cursor while the loop runs.
                Cursor query = DBUtil.query(this.dao.__db, this.roomQuery, false, null);
                try {
                    // All thirty-two names must be present, since getColumnIndexOrThrow throws
                    // IllegalArgumentException for a missing one. Looking them up by name lets the
                    // SELECT list its columns in any order.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "c_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "c_left");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "ask_id");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "c_uuid");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "request_id");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "m_name");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "m_code");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "m_icon");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "m_icon_url");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "m_t_enable");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "m_think");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "m_t_time");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "m_a_code_o");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "m_a_code_t");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "m_a_code_th");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "m_a_code_f");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "state");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "time");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "c_optimum");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "c_praise");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "score");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "reason");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "a_score");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "c_score");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "r_score");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "p_score");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "recommend_model_code");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "bns_code");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "c_type");
                    // Sized by getCount, so a 5-row result allocates 5 slots, and zero rows yields
                    // an empty list.
                    ArrayList<ChatContentEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        ChatContentEntity chatContentEntity = new ChatContentEntity();
                        // Several column names differ from the setters they feed: c_id goes to
                        // parentId, c_left to isLeft, c_uuid to messageId and m_name to
                        // moduleName. Renaming a column therefore means changing the lookup above,
                        // not this line.
                        chatContentEntity.setId(query.getLong(columnIndexOrThrow));
                        chatContentEntity.setParentId(query.getLong(columnIndexOrThrow2));
                        // content is the only column in this mapping checked with isNull, so a
                        // NULL there becomes null. The other text columns go through getString and
                        // the numeric ones through getInt or getLong with no check.
                        chatContentEntity.setContent(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                        chatContentEntity.setIsLeft(query.getInt(columnIndexOrThrow4));
                        chatContentEntity.setAskId(query.getLong(columnIndexOrThrow5));
                        chatContentEntity.setMessageId(query.getString(columnIndexOrThrow6));
                        chatContentEntity.setRequestId(query.getString(columnIndexOrThrow7));
                        chatContentEntity.setModuleName(query.getString(columnIndexOrThrow8));
                        chatContentEntity.setCode(query.getString(columnIndexOrThrow9));
                        chatContentEntity.setIcon(query.getString(columnIndexOrThrow10));
                        chatContentEntity.setIconUrl(query.getString(columnIndexOrThrow11));
                        // m_t_enable and m_t_time are read with getInt, while id, c_id, ask_id and
                        // time use getLong.
                        chatContentEntity.setThinkEnable(query.getInt(columnIndexOrThrow12));
                        chatContentEntity.setThink(query.getString(columnIndexOrThrow13));
                        chatContentEntity.setThinkTime(query.getInt(columnIndexOrThrow14));
                        // The four m_a_code columns map in order: _o to one, _t to two, _th to
                        // three and _f to four.
                        chatContentEntity.setAskCodeOne(query.getString(columnIndexOrThrow15));
                        chatContentEntity.setAskCodeTwo(query.getString(columnIndexOrThrow16));
                        chatContentEntity.setAskCodeThree(query.getString(columnIndexOrThrow17));
                        chatContentEntity.setAskCodeFour(query.getString(columnIndexOrThrow18));
                        chatContentEntity.setState(query.getInt(columnIndexOrThrow19));
                        chatContentEntity.setTime(query.getLong(columnIndexOrThrow20));
                        // c_optimum and c_praise are read as ints into isOptimum and praiseState.
                        chatContentEntity.setIsOptimum(query.getInt(columnIndexOrThrow21));
                        chatContentEntity.setPraiseState(query.getInt(columnIndexOrThrow22));
                        // All score columns are read as strings: a_score, c_score, r_score and
                        // p_score feed the accuracy, completeness, relevance and process-flow
                        // scores.
                        chatContentEntity.setScore(query.getString(columnIndexOrThrow23));
                        chatContentEntity.setReason(query.getString(columnIndexOrThrow24));
                        chatContentEntity.setAccuracyScore(query.getString(columnIndexOrThrow25));
                        chatContentEntity.setCompletenessScore(query.getString(columnIndexOrThrow26));
                        chatContentEntity.setRelevanceScore(query.getString(columnIndexOrThrow27));
                        chatContentEntity.setProcessFlowScore(query.getString(columnIndexOrThrow28));
                        chatContentEntity.setRecommendModelCode(query.getString(columnIndexOrThrow29));
                        // bns_code goes to businessCode, and c_type below goes to contentType.
                        chatContentEntity.setBusinessCode(query.getString(columnIndexOrThrow30));
                        chatContentEntity.setTitle(query.getString(columnIndexOrThrow31));
                        chatContentEntity.setContentType(query.getString(columnIndexOrThrow32));
                        arrayList.add(chatContentEntity);
                    }
                    return arrayList;
                } finally {
                    query.close();
                    this.roomQuery.release();
                }
            case 1:
                // The body is the same as case 0, so any change to the ChatContentEntity mapping
                // must be made in both branches.
                Cursor query2 = DBUtil.query(this.dao.__db, this.roomQuery, false, null);
                try {
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query2, "c_id");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query2, "content");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query2, "c_left");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query2, "ask_id");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query2, "c_uuid");
                    int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query2, "request_id");
                    int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query2, "m_name");
                    int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query2, "m_code");
                    int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query2, "m_icon");
                    int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query2, "m_icon_url");
                    int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query2, "m_t_enable");
                    int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query2, "m_think");
                    int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query2, "m_t_time");
                    int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query2, "m_a_code_o");
                    int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query2, "m_a_code_t");
                    int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query2, "m_a_code_th");
                    int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query2, "m_a_code_f");
                    int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query2, "state");
                    int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query2, "time");
                    int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query2, "c_optimum");
                    int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query2, "c_praise");
                    int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query2, "score");
                    int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query2, "reason");
                    int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query2, "a_score");
                    int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query2, "c_score");
                    int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query2, "r_score");
                    int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query2, "p_score");
                    int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query2, "recommend_model_code");
                    int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query2, "bns_code");
                    int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query2, "title");
                    int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query2, "c_type");
                    ArrayList<ChatContentEntity> arrayList2 = new ArrayList<>(query2.getCount());
                    while (query2.moveToNext()) {
                        ChatContentEntity chatContentEntity2 = new ChatContentEntity();
                        chatContentEntity2.setId(query2.getLong(columnIndexOrThrow33));
                        chatContentEntity2.setParentId(query2.getLong(columnIndexOrThrow34));
                        chatContentEntity2.setContent(query2.isNull(columnIndexOrThrow35) ? null : query2.getString(columnIndexOrThrow35));
                        chatContentEntity2.setIsLeft(query2.getInt(columnIndexOrThrow36));
                        chatContentEntity2.setAskId(query2.getLong(columnIndexOrThrow37));
                        chatContentEntity2.setMessageId(query2.getString(columnIndexOrThrow38));
                        chatContentEntity2.setRequestId(query2.getString(columnIndexOrThrow39));
                        chatContentEntity2.setModuleName(query2.getString(columnIndexOrThrow40));
                        chatContentEntity2.setCode(query2.getString(columnIndexOrThrow41));
                        chatContentEntity2.setIcon(query2.getString(columnIndexOrThrow42));
                        chatContentEntity2.setIconUrl(query2.getString(columnIndexOrThrow43));
                        chatContentEntity2.setThinkEnable(query2.getInt(columnIndexOrThrow44));
                        chatContentEntity2.setThink(query2.getString(columnIndexOrThrow45));
                        chatContentEntity2.setThinkTime(query2.getInt(columnIndexOrThrow46));
                        chatContentEntity2.setAskCodeOne(query2.getString(columnIndexOrThrow47));
                        chatContentEntity2.setAskCodeTwo(query2.getString(columnIndexOrThrow48));
                        chatContentEntity2.setAskCodeThree(query2.getString(columnIndexOrThrow49));
                        chatContentEntity2.setAskCodeFour(query2.getString(columnIndexOrThrow50));
                        chatContentEntity2.setState(query2.getInt(columnIndexOrThrow51));
                        chatContentEntity2.setTime(query2.getLong(columnIndexOrThrow52));
                        chatContentEntity2.setIsOptimum(query2.getInt(columnIndexOrThrow53));
                        chatContentEntity2.setPraiseState(query2.getInt(columnIndexOrThrow54));
                        chatContentEntity2.setScore(query2.getString(columnIndexOrThrow55));
                        chatContentEntity2.setReason(query2.getString(columnIndexOrThrow56));
                        chatContentEntity2.setAccuracyScore(query2.getString(columnIndexOrThrow57));
                        chatContentEntity2.setCompletenessScore(query2.getString(columnIndexOrThrow58));
                        chatContentEntity2.setRelevanceScore(query2.getString(columnIndexOrThrow59));
                        chatContentEntity2.setProcessFlowScore(query2.getString(columnIndexOrThrow60));
                        chatContentEntity2.setRecommendModelCode(query2.getString(columnIndexOrThrow61));
                        chatContentEntity2.setBusinessCode(query2.getString(columnIndexOrThrow62));
                        chatContentEntity2.setTitle(query2.getString(columnIndexOrThrow63));
                        chatContentEntity2.setContentType(query2.getString(columnIndexOrThrow64));
                        arrayList2.add(chatContentEntity2);
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                    this.roomQuery.release();
                }
            case 2:
                Cursor query3 = DBUtil.query(this.dao.__db, this.roomQuery, false, null);
                try {
                    // Web reference rows use seven columns: id is read as a long, but time is read
                    // as a string, unlike the long time in the chat content mapping.
                    int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query3, "id");
                    int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query3, "cct_id");
                    int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query3, "act_id");
                    int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query3, "title");
                    int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query3, "url");
                    int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query3, "content");
                    int columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(query3, "time");
                    ArrayList<WebReferEntity> arrayList3 = new ArrayList<>(query3.getCount());
                    while (query3.moveToNext()) {
                        WebReferEntity webReferEntity = new WebReferEntity();
                        webReferEntity.setId(query3.getLong(columnIndexOrThrow65));
                        // cct_id and act_id may be NULL and then stay null, while a stored 42
                        // becomes Long 42. Either, both or neither may be null; nothing here
                        // checks them against each other.
                        webReferEntity.setChatContentTabId(query3.isNull(columnIndexOrThrow66) ? null : Long.valueOf(query3.getLong(columnIndexOrThrow66)));
                        webReferEntity.setAgentChatId(query3.isNull(columnIndexOrThrow67) ? null : Long.valueOf(query3.getLong(columnIndexOrThrow67)));
                        webReferEntity.setTitle(query3.getString(columnIndexOrThrow68));
                        webReferEntity.setUrl(query3.getString(columnIndexOrThrow69));
                        webReferEntity.setContent(query3.getString(columnIndexOrThrow70));
                        webReferEntity.setTime(query3.getString(columnIndexOrThrow71));
                        arrayList3.add(webReferEntity);
                    }
                    // The list holds WebReferEntity objects, and the caller casts by kind.
                    return arrayList3;
                } finally {
                    query3.close();
                    this.roomQuery.release();
                }
            case 3:
                Cursor query4 = DBUtil.query(this.dao.__db, this.roomQuery, false, null);
                try {
                    // File rows use eight columns. AskFile's id, link ids, name, type and status
                    // are assigned as fields, while path and webUrl go through setters.
                    int columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(query4, "id");
                    int columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(query4, "cct_id");
                    int columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(query4, "act_id");
                    int columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(query4, "name");
                    int columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(query4, "path");
                    int columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(query4, "web_url");
                    int columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(query4, "type");
                    int columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(query4, "status");
                    ArrayList<AskFile> arrayList4 = new ArrayList<>(query4.getCount());
                    while (query4.moveToNext()) {
                        AskFile askFile = new AskFile();
                        askFile.id = query4.getLong(columnIndexOrThrow72);
                        // Same NULL handling as the web reference branch: a NULL cct_id or act_id
                        // stays null instead of becoming 0.
                        askFile.chatContentTabId = query4.isNull(columnIndexOrThrow73) ? null : Long.valueOf(query4.getLong(columnIndexOrThrow73));
                        askFile.agentChatId = query4.isNull(columnIndexOrThrow74) ? null : Long.valueOf(query4.getLong(columnIndexOrThrow74));
                        askFile.name = query4.getString(columnIndexOrThrow75);
                        askFile.setPath(query4.getString(columnIndexOrThrow76));
                        askFile.setWebUrl(query4.getString(columnIndexOrThrow77));
                        askFile.type = query4.getString(columnIndexOrThrow78);
                        // status is the only int in this mapping; type keeps the stored string.
                        askFile.status = query4.getInt(columnIndexOrThrow79);
                        arrayList4.add(askFile);
                    }
                    return arrayList4;
                } finally {
                    query4.close();
                    this.roomQuery.release();
                }
            default:
                // Fallback for every kind other than 0 to 3. No column names are looked up, so the
                // query may return any column, and only the first one is read.
                Cursor query5 = DBUtil.query(this.dao.__db, this.roomQuery, false, null);
                try {
                    ArrayList<String> arrayList5 = new ArrayList<>(query5.getCount());
                    while (query5.moveToNext()) {
                        // Index 0 is the first result column, whatever its name. For example, rows
                        // holding a, b and c give the list [a, b, c] in cursor order.
                        arrayList5.add(query5.getString(0));
                    }
                    return arrayList5;
                } finally {
                    query5.close();
                    this.roomQuery.release();
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return runQuery();
    }
}
