package in.garmevo.app.POJO;

/**
 * A past report as stored: sid, cid, guid and the submission time in unix seconds, all kept in the
 * fields of LastMeetingReportBean; doctor, head and dateValue stay unset.
 */
public class LastReportListBean extends LastMeetingReportBean {
}
