package in.garmevo.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import java.util.List;

/**
 * Rows of the submission form's questions: the title, a yes/no Switch (hidden for a comment-only
 * question) and a comment field. Each position keeps one row view, so a later getView returns
 * the row with what the user entered; the form reads its answers that way.
 */
public class CheckListQuestionAdapter extends ArrayAdapter<CheckListQuestions> {

	Context context;
	private View[] rows;

	public CheckListQuestionAdapter(Context context, List<CheckListQuestions> items) {
		super(context, R.layout.check_list_question_single_item, items);
		this.context = context;
		rows = new View[items.size()];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (rows[position] == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.check_list_question_single_item, parent, false);
			CheckListQuestions question = getItem(position);
			((TextView) view.findViewById(R.id.questionTitleId)).setText(question.getTitle());
			Switch yesNo = (Switch) view.findViewById(R.id.switchId);
			yesNo.setChecked(question.isSwitchOn());
			yesNo.setVisibility(question.isYesNo() ? View.VISIBLE : View.GONE);
			((EditText) view.findViewById(R.id.commentQuestionsId)).setText(question.getComment());
			rows[position] = view;
		}
		return rows[position];
	}
}
