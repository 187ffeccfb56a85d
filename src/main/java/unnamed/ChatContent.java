package unnamed;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.solrodor.kmzs.bean.AgentGatherDetail;
import com.solrodor.kmzs.bean.NodeViewEntity;
import com.solrodor.kmzs.repository.db.entity.WebReferEntity;

import java.util.ArrayList;

/**
 * One message of an agent session (table agent_chat). Deleting the agent_session row deletes its
 * messages through the CASCADE rule.
 */
@Keep
@Entity(tableName = "agent_chat", indices = {@Index("s_id")}, foreignKeys = {
    @ForeignKey(entity = ChatAgentEntity.class, onDelete = ForeignKey.CASCADE, parentColumns = "id", childColumns = "s_id")})
public class ChatContent {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id = 0;
    @ColumnInfo(name = "s_id")
    public long sId = 0;
    @ColumnInfo(name = "content")
    private String content = "";
    @ColumnInfo(name = "c_left")
    public int cLeft = 0;
    @ColumnInfo(name = "ask_id")
    public long askId = 0;
    @ColumnInfo(name = "c_uuid")
    public String cUuid = "";
    @ColumnInfo(name = "t_enable")
    public int tEnable = 0;
    @ColumnInfo(name = "wf_enable")
    public int wfEnable = 0;
    @ColumnInfo(name = "think")
    public String think = "";
    @ColumnInfo(name = "t_time")
    public int tTime = 0;
    @ColumnInfo(name = "time")
    public long time = 0;
    @ColumnInfo(name = "state")
    public int state = 0;
    @ColumnInfo(name = "c_praise")
    public int cPraise = 0;
    @ColumnInfo(name = "message_id")
    public String messageId = "";

    // Not columns: filled from web_refer / ask_file (act_id) and by the UI.
    @Ignore
    public ArrayList<WebReferEntity> references = new ArrayList<>();
    @Ignore
    public ArrayList<AskFile> files = new ArrayList<>();
    @Ignore
    public ArrayList<NodeViewEntity> nodeViews = new ArrayList<>();
    @Ignore
    public AgentGatherDetail agentDetail = null;
    @Ignore
    public boolean thinkExpanded = true;
    @Ignore
    public boolean finished = false;
    @Ignore
    public boolean showAvatar = true;
    @Ignore
    public boolean selected = false;
    // Streaming state: think and reply text received so far, and when the answer started.
    @Ignore
    public StringBuilder thinkBuffer = new StringBuilder();
    @Ignore
    public StringBuilder replyBuffer = new StringBuilder();
    @Ignore
    public long startTime = System.currentTimeMillis();

    public ChatContent() {
    }

    public String getContent() {
        return content;
    }

    /** The message text as the chat shows it (what editing puts back into the input). */
    public String displayText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Sets the answer's reply text: the whole reply received so far (the stream keeps it in replyBuffer), or a fixed message. */
    public void appendReply(String text) {
        this.content = text;
    }

    /**
     * The text the answer's node views are built from.
     */
    public String buildNodeText() {
        return content;
    }

    /**
     * c_left: the ChatGravity type of the message.
     */
    public int getGravity() {
        return cLeft;
    }

    public void setGravity(int gravity) {
        this.cLeft = gravity;
    }

    /**
     * s_id: the agent_session row the message belongs to.
     */
    public long getOwnerId() {
        return sId;
    }

    public void setOwnerId(long ownerId) {
        this.sId = ownerId;
    }

    /**
     * c_uuid: the client's id of the request, shared by the ask and its answer.
     */
    public String getAskUuid() {
        return cUuid;
    }

    public void setAskUuid(String askUuid) {
        this.cUuid = askUuid;
    }

    /**
     * c_left, as getGravity().
     */
    public int getType() {
        return cLeft;
    }

    /**
     * ask_id: the id of the request message this answer belongs to.
     */
    public long getParentId() {
        return askId;
    }

    public void setParentId(long parentId) {
        this.askId = parentId;
    }

    /**
     * message_id: the server's id of the message.
     */
    public String getServerMessageId() {
        return messageId;
    }

    public void setServerMessageId(String serverMessageId) {
        this.messageId = serverMessageId;
    }

    public void setDetail(AgentGatherDetail detail) {
        this.agentDetail = detail;
    }

    public ArrayList<WebReferEntity> getReferences() {
        return references;
    }

    public void setReferences(ArrayList<WebReferEntity> references) {
        this.references = references;
    }

    public ArrayList<AskFile> getFiles() {
        return files;
    }

    /**
     * Seconds the model spent thinking (t_time).
     */
    public int getThinkSeconds() {
        return tTime;
    }

    public void setThinkSeconds(int seconds) {
        this.tTime = seconds;
    }

    /**
     * Like state of the answer (c_praise).
     */
    public int getVoteStatus() {
        return cPraise;
    }

    public void setVoteStatus(int voteStatus) {
        this.cPraise = voteStatus;
    }

    /**
     * The agent the answer came from (the session's agent, set with setDetail).
     */
    public AgentGatherDetail getAgent() {
        return agentDetail;
    }
}
