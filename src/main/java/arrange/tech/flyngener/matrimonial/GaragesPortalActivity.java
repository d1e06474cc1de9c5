/*
 * Shows up to three pictures of a customer, one at a time, in a single ImageView. Three URLs
 * arrive as intent extras, with an empty string meaning no picture, which is answered by a toast.
 * The first URL loads on open, and each of three buttons loads its own URL into the same view
 * through Picasso. A shared non-cancelable progress dialog is shown before each load and hidden by
 * the Picasso callback on success or error, or at once when the URL is empty. onDestroy cancels a
 * pending load and hides the dialog.
 */
package arrange.tech.flyngener.matrimonial;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

public class GaragesPortalActivity extends AppCompatActivity {
    /**
     * b1, b2 and b3 load CUS_P1, CUS_P2 and CUS_P3. bx closes the screen.
     */
    Button b1,b2,b3,bx;
    ImageView pic;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garages_portal);
        b1 = (Button) findViewById(R.id.b1);
        b2 = (Button) findViewById(R.id.b2);
        b3 = (Button) findViewById(R.id.b3);
        bx = (Button) findViewById(R.id.bx);
        pic  = (ImageView) findViewById(R.id.pic);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only a Picasso callback, an empty-URL branch or onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        Intent in = getIntent();
        // Declared final so the click listeners below can capture them.
        final String CUS_P1 = in.getStringExtra("CUS_P1");
        final String CUS_P2 = in.getStringExtra("CUS_P2");
        final String CUS_P3 = in.getStringExtra("CUS_P3");
        showDialog();
        if (!CUS_P1.equals("")){
            // The opening load uses on_image as its placeholder, while the button loads show
            // loader instead. on_image is also shown whenever a load fails.
            Picasso.with(GaragesPortalActivity.this).load(CUS_P1).placeholder(R.drawable.on_image).error(R.drawable.on_image).into(pic, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    hideDialog();
                }

                @Override
                public void onError() {
                    hideDialog();
                }
            });
        }else {
            hideDialog();
            Toast.makeText(getApplicationContext(),"No picture found",Toast.LENGTH_LONG).show();
        }

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the URL check. The empty-URL branch hides it again straight away.
                showDialog();
                if (!CUS_P1.equals("")){
                    // Picasso cancels an earlier pending request for pic when a new one targets
                    // it. The earlier callback then never fires, and this one hides the dialog.
                    Picasso.with(GaragesPortalActivity.this).load(CUS_P1).placeholder(R.drawable.loader).error(R.drawable.on_image).into(pic, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            hideDialog();
                        }

                        @Override
                        public void onError() {
                            hideDialog();
                        }
                    });
                }else {
                    hideDialog();
                    Toast.makeText(getApplicationContext(),"No picture found",Toast.LENGTH_LONG).show();
                }
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // Same flow as b1, but using the second URL.
                if (!CUS_P2.equals("")){
                    Picasso.with(GaragesPortalActivity.this).load(CUS_P2).placeholder(R.drawable.loader).error(R.drawable.on_image).into(pic, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            hideDialog();
                        }

                        @Override
                        public void onError() {
                            hideDialog();
                        }
                    });
                }else {
                    hideDialog();
                    Toast.makeText(getApplicationContext(),"No picture found",Toast.LENGTH_LONG).show();
                }
            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // Same flow as b1, but using the third URL.
                if (!CUS_P3.equals("")){
                    Picasso.with(GaragesPortalActivity.this).load(CUS_P3).placeholder(R.drawable.loader).error(R.drawable.on_image).into(pic, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            hideDialog();
                        }

                        @Override
                        public void onError() {
                            hideDialog();
                        }
                    });
                }else {
                    hideDialog();
                    Toast.makeText(getApplicationContext(),"No picture found",Toast.LENGTH_LONG).show();
                }
            }
        });
        bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes the activity. onDestroy then cancels any load still pending.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A picture still on its way when the screen goes must not keep it or its dialog.
        Picasso.with(this).cancelRequest(pic);
        hideDialog();
        super.onDestroy();
    }

    private void showDialog() {
        // Guarded, so a click during a load does not show the dialog twice.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        // Guarded, so a callback and onDestroy may both call it safely.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
