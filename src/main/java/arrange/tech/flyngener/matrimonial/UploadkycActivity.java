/*
 * Search form that only gathers input and starts BusinessCommActivity; it sends no request itself.
 * The id button trims the id and refuses to continue when it is empty. The criteria button
 * forwards six trimmed fields as string extras and checks none of them.
 */
package arrange.tech.flyngener.matrimonial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The search form. Both searches open BusinessCommActivity: TYPE "1" looks one profile up by its
 * id, TYPE "2" matches the criteria, where an empty field is sent empty.
 */
public class UploadkycActivity extends AppCompatActivity {
    EditText cust_id, min_age, max_age, reli, caste, mari, jobt;
    Button button_search_id, button_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadkyc);
        cust_id = (EditText) findViewById(R.id.cust_id);
        min_age = (EditText) findViewById(R.id.min_age);
        max_age = (EditText) findViewById(R.id.max_age);
        reli = (EditText) findViewById(R.id.reli);
        caste = (EditText) findViewById(R.id.caste);
        mari = (EditText) findViewById(R.id.mari);
        jobt = (EditText) findViewById(R.id.jobt);
        button_search_id = (Button) findViewById(R.id.button_search_id);
        button_search = (Button) findViewById(R.id.button_search);
        button_search_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = cust_id.getText().toString().trim();
                // Only the id search validates its input; the return keeps an empty id from
                // opening the result screen.
                if (id.equals("")) {
                    cust_id.setError("Enter a profile id");
                    return;
                }
                Intent in = new Intent(UploadkycActivity.this, BusinessCommActivity.class);
                // TYPE travels as a String extra, so it is read back as a string, not as an int.
                in.putExtra("TYPE", "1");
                in.putExtra("cust_id", id);
                startActivity(in);
            }
        });
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(UploadkycActivity.this, BusinessCommActivity.class);
                in.putExtra("TYPE", "2");
                // The ages are passed as raw trimmed text, so non-numeric input reaches the next
                // screen unchanged.
                in.putExtra("min_age", min_age.getText().toString().trim());
                in.putExtra("max_age", max_age.getText().toString().trim());
                in.putExtra("reli", reli.getText().toString().trim());
                in.putExtra("caste", caste.getText().toString().trim());
                in.putExtra("mari", mari.getText().toString().trim());
                in.putExtra("jobt", jobt.getText().toString().trim());
                startActivity(in);
            }
        });
    }
}
