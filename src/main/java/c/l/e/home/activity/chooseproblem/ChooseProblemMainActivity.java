/*
 * Picks one option at random from a multi-line text box. parseChoices turns the text into trimmed
 * non-blank lines, and the click handler requires at least two of them and shows one chosen
 * uniformly.
 */
package c.l.e.home.activity.chooseproblem;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import c.l.e.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 选择困难症：从每行一个的选项里随机挑一个
 */
public class ChooseProblemMainActivity extends Activity {

    private EditText choicesEdit;
    private TextView resultText;
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_problem);
        choicesEdit = (EditText) findViewById(R.id.choose_choices_edit);
        resultText = (TextView) findViewById(R.id.choose_result_text);
        findViewById(R.id.choose_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> choices = parseChoices(choicesEdit.getText().toString());
                // With fewer than two options there is nothing to choose between, so the previous
                // result text stays as it was.
                if (choices.size() < 2) {
                    Toast.makeText(ChooseProblemMainActivity.this, "请至少输入两个选项", Toast.LENGTH_SHORT).show();
                    return;
                }
                resultText.setText(choices.get(random.nextInt(choices.size())));
            }
        });
    }

    /** 每行一个选项，去掉首尾空白，跳过空行 */
    static List<String> parseChoices(String text) {
        List<String> choices = new ArrayList<String>();
        // Example: "a\n\n  b \n" gives ["a", "b"]. A trailing "\r" is removed by trim, and an
        // empty text yields an empty list. Duplicate lines are kept, so a repeated option is
        // picked more often.
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                choices.add(line.trim());
            }
        }
        return choices;
    }
}
