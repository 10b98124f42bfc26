/*
 * Maps module key strings to the activity class that opens each module. A caller passes a key to
 * the static getModuleActivity, which turns it into a constant with valueOf and then asks the
 * private instance method, whose switch picks the class. Unknown keys and constants without a case
 * both come back as null instead of throwing. The CheckOn case reads the login session on every
 * call, so its result can change while the app runs.
 */
package com.sytavia.manager.entity._enum;

import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.main.my.set.AppGuideActivity;
import com.sytavia.manager.main.my.set.NoobGuideActivity;
import com.sytavia.manager.more.bbs.BbsActivity;
import com.sytavia.manager.more.birthday.BirthdayActivity;
import com.sytavia.manager.more.book.BookActivity;
import com.sytavia.manager.more.checkon.CheckOnActivity;
import com.sytavia.manager.more.checkon.CheckOnOldActivity;
import com.sytavia.manager.more.customer.InterunitActivity;
import com.sytavia.manager.more.customer.StatisticsActivity;
import com.sytavia.manager.more.exam.ExamActivity;
import com.sytavia.manager.more.flow.BusinesstripActivity;
import com.sytavia.manager.more.flow.FeeActivity;
import com.sytavia.manager.more.flow.FlowActivity;
import com.sytavia.manager.more.flow.LeaveActivity;
import com.sytavia.manager.more.flow.NormalActivity;
import com.sytavia.manager.more.journal.JournalActivity;
import com.sytavia.manager.more.note.NoteActivity;
import com.sytavia.manager.more.salary.SalaryActivity;
import com.sytavia.manager.more.sale.SaleTabActivity;
import com.sytavia.manager.more.schedule.ScheduleTabActivity;
import com.sytavia.manager.more.signup.SignUpActivity;
import com.sytavia.manager.more.survey.SurveyActivity;
import com.sytavia.manager.more.vote.VoteActivity;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.more.workfile.HomeActivity;
import com.sytavia.manager.tool.util.LoginSession;

public enum Module {
    Bbs,
    Plan,
    Customer,
    CustomerStatisticsReport,
    Flow,
    Activity,
    Fee,
    BusinessTrip,
    Leave,
    Wz,
    SignUp,
    Vote,
    Journals,
    Books,
    SalePk,
    CheckOn,
    WorkFile,
    Exam,
    Survey,
    AddressBook,
    Note,
    BirthdayPlan,
    Salary,
    NoobGuide,
    AppGuide,
    /**
     * The six constants from here through CardScan have no case in the switch, so they always map
     * to null; the trailing comma before the semicolon on CardScan is legal Java.
     */
    LeaveIsInit,
    BusinessTripIsInit,
    WzIsInit,
    CustomerIsInit,
    HasCustomerManageRight,
    CardScan,;
    /**
     * Returns null for a null key, for a key that matches no constant exactly, or for a constant
     * without a screen. valueOf is case-sensitive, so "Bbs" gives BbsActivity but "bbs" gives
     * null.
     */
    public static Class getModuleActivity(String key) {
        Class c = null;
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null; the empty catch swallows both, so c stays null.
            c = valueOf(key).getModuleActivity();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Reached only through the static method above, which has already chosen the constant from the
     * key; each case sets c once and breaks.
     */
    private Class getModuleActivity() {
        Class c;
        switch (this) {
            case Bbs:
                c = BbsActivity.class;
                break;
            case Plan:
                c = ScheduleTabActivity.class;
                break;
            case Customer:
                c = InterunitActivity.class;
                break;
            case CustomerStatisticsReport:
                c = StatisticsActivity.class;
                break;
            case Flow:
                c = FlowActivity.class;
                break;
            // The Activity constant maps to NormalActivity, not to a class that shares its name.
            case Activity:
                c = NormalActivity.class;
                break;
            case Fee:
                c = FeeActivity.class;
                break;
            case BusinessTrip:
                c = BusinesstripActivity.class;
                break;
            case Leave:
                c = LeaveActivity.class;
                break;
            case Wz:
                c = WeizhanActivity.class;
                break;
            case SignUp:
                c = SignUpActivity.class;
                break;
            case Vote:
                c = VoteActivity.class;
                break;
            case Journals:
                c = JournalActivity.class;
                break;
            case Books:
                c = BookActivity.class;
                break;
            case SalePk:
                c = SaleTabActivity.class;
                break;
            case CheckOn:
                // Evaluated on each call: if the session's check flag is true this gives
                // CheckOnActivity, and if it is false it gives CheckOnOldActivity.
                c = LoginSession.getInstance().isIsOpenCheckV2()?CheckOnActivity.class:CheckOnOldActivity.class;
                break;
            case WorkFile:
                c = HomeActivity.class;
                break;
            case Exam:
                c = ExamActivity.class;
                break;
            case Survey:
                c = SurveyActivity.class;
                break;
            case AddressBook:
                c = ContactBookActivity.class;
                break;
            case Note:
                c = NoteActivity.class;
                break;
            case BirthdayPlan:
                c = BirthdayActivity.class;
                break;
            case Salary:
                c = SalaryActivity.class;
                break;
            case NoobGuide:
                c = NoobGuideActivity.class;
                break;
            case AppGuide:
                c = AppGuideActivity.class;
                break;
            // Reached only by the six constants from LeaveIsInit to CardScan.
            default:
                c = null;
                break;
        }
        return c;
    }
}
