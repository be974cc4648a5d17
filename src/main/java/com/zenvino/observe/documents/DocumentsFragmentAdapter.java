package com.zenvino.observe.documents;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenvino.observe.AbstractMainActivity;
import com.zenvino.observe.R;
import com.zenvino.observe.event.OnAcceptedDocumentEvent;
import com.zenvino.observe.model.Document;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.util.ServerAccessHelper;
import com.zenvino.observe.util.ServerAccessHelper_;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DocumentsFragmentAdapter extends BaseAdapter
    implements CompoundButton.OnCheckedChangeListener
{

    private final String    LOG_TAG = getClass().getSimpleName();

    private LayoutInflater  inflater;
    private AbstractMainActivity ctx;
    private List<Document>  documents;
    private ServerAccessHelper serverAccessHelper;

    /**
     * The list is kept by reference. updateContent changes it, so the caller's list changes too.
     */
    public DocumentsFragmentAdapter( AbstractMainActivity ctx, List<Document> d ) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.documents = d;
        serverAccessHelper = ServerAccessHelper_.getInstance_( ctx );
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return documents.get(position).getId();
    }

    /**
     * Creates the view of a document list element
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        //If the view has not been created yet, initializing it with the default props
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.documents_item, parent, false);

            holder = new ViewHolder();
            holder.nameTextView = convertView.findViewById( R.id.documentNameTextView );
            holder.acceptDocumentCheckBox = convertView.findViewById( R.id.acceptDocumentCheckBox );

            // The holder is stored on the row so a recycled row skips its findViewById calls.
            convertView.setTag(holder);

        //If the view has already been created
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Document d = documents.get(position);

        //Setting the text of the view
        holder.nameTextView.setText( d.getName() );

        //Setting the handler for the checkbox, which is basically responsible for accepting the document
        holder.acceptDocumentCheckBox.setTag( d );
        // The listener is set before setChecked. Otherwise, rebinding a recycled row to an
        // accepted document would fire the confirmation dialog. For other documents
        // setChecked(false) does fire, but onCheckedChanged ignores unchecking.
        holder.acceptDocumentCheckBox.setOnCheckedChangeListener( Document.Status.ACCEPTED.equals( d.getStatus() ) ? null : this );
        // Accepted documents cannot be unchecked.
        holder.acceptDocumentCheckBox.setEnabled( !Document.Status.ACCEPTED.equals( d.getStatus() ) );
        holder.acceptDocumentCheckBox.setChecked( Document.Status.ACCEPTED.equals( d.getStatus() ) );

        return convertView;
    }

    /**
     * Clears the documents list and then inser new objects
     *
     * @param content The new documents
     */
    public void updateContent( List<Document> content ) {
        // content must not be this same list, since clearing would empty it too. The caller has to
        // call notifyDataSetChanged.
        this.documents.clear();
        this.documents.addAll( content );
    }

    /**
     * Checkbox handler which asks for confirmation and accepts the document when the checkbox gets checked
     *
     * @param buttonView    The checkbox itself
     * @param isChecked     Status of the checkbox
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Only checking asks for confirmation. This also keeps the error paths' setChecked(false)
        // from reopening the dialog.
        if ( !isChecked ) {
            return;
        }

        // The tag is the document bound to this row in getView.
        final Document d = (Document) buttonView.getTag();

        new AlertDialog.Builder( ctx )
                .setTitle( R.string.general_attention )
                .setMessage( ctx.getString(R.string.accept_document_confirm_dialog_message, d.getName() ) )
                .setPositiveButton( R.string.general_okay, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        acceptDocument( buttonView, d );
                    }

                } )
                .setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Cancel reverts the box. The document stays unaccepted.
                        buttonView.setChecked( false );
                    }

                })
                .setOnCancelListener( new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialogInterface) {
                        // Dismissing the dialog reverts the box like cancel does.
                        buttonView.setChecked( false );
                    }

                })

                .show();
    }

    private void acceptDocument( final CompoundButton buttonView, final Document d ) {
        ctx.showProgressBar( true );

        serverAccessHelper.setDocumentStatus(d.getId(), Document.Status.ACCEPTED, new ServerAccessHelper.RequestListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                acceptDocumentResponseHandler( buttonView, d, response );
            }

            @Override
            public void onFailure(ErrorResponse error) {
                buttonView.setChecked( false );
                // Passing null makes the handler show the connection error.
                acceptDocumentResponseHandler( buttonView, d, null );
            }

        });
    }

    /**
     * Called after the accept document operation is done. Basically, it hides the spinner and depending on the response from server, it
     * may display some errors.
     *
     * @param jsonRet Server's response
     */
    private void acceptDocumentResponseHandler( final CompoundButton buttonView, final Document d, final JSONObject jsonRet) {
        //Calling the UI thread
        if ( ctx != null && !ctx.isFinishing() ) {
            // If the activity is finishing, the spinner and checkbox are left as they are.
            ctx.runOnUiThread( new Runnable() {

                @Override
                public void run() {
                    //Hiding the spinner
                    ctx.showProgressBar( false );

                    //Checking the server response
                    //Something went bad during connection
                    if ( jsonRet == null ) {
                        Toast.makeText( ctx, R.string.errorconn, Toast.LENGTH_SHORT).show();
                        buttonView.setChecked( false );
                        return;
                    //Something went bad during processing the request
                    } else if ( jsonRet.has( "error_reason" ) ) {
                        Toast.makeText( ctx, R.string.internalerr, Toast.LENGTH_SHORT).show();
                        buttonView.setChecked( false );
                        return;
                    }

                    // A missing or false "success" counts as failure.
                    if ( jsonRet.optBoolean("success", false ) ) {
                        Toast.makeText( ctx, R.string.accept_document_success, Toast.LENGTH_SHORT ).show();

                        //Modifying the document status based on user's input
                        d.setStatus( Document.Status.ACCEPTED );
                        // The shared Document is updated, so the redraw disables the box through
                        // getView.
                        notifyDataSetChanged();

                        //Notifying other modules about the status change
                        EventBus.getDefault().post( new OnAcceptedDocumentEvent() );
                    } else {
                        Toast.makeText( ctx, R.string.internalerr, Toast.LENGTH_SHORT ).show();
                        buttonView.setChecked( false );
                    }
                }

            });
        }
    }

    /**
     * The object which holds the views of a list element
     */
    class ViewHolder {
        TextView nameTextView;
        CheckBox acceptDocumentCheckBox;
    }

}
