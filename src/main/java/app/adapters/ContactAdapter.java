/*
 * Shows a list of contacts in a RecyclerView, each row holding the contact's name and a colored
 * tile with its first character. The adapter keeps the list it is given rather than its own copy,
 * and updateContacts swaps in a new list and redraws every row. A tap on a row passes that row's
 * adapter position to the owning ChooseContactActivity through setRingtoneForContact, so the
 * activity must index the same list the adapter shows.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.ContactItem;

import com.Soldania.audiotone.Activities.ChooseContactActivity;
import com.Soldania.audiotone.R;
import com.Soldania.audiotone.Ringdroid.RingtoneUtils;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private ChooseContactActivity activity;
    private ArrayList<ContactItem> contacts;
    public ContactAdapter(ChooseContactActivity activity, ArrayList<ContactItem> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any contacts are loaded.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder viewHolder, int i) {
        viewHolder.nameView.setText(contacts.get(i).name);
        // An empty or null name makes this block throw; the exception is printed and the tile's
        // letter and color stay as they were.
        try {
            String initial = String.valueOf(contacts.get(i).name.charAt(0));
            viewHolder.letterView.setText(initial);
            viewHolder.letterView.setBackgroundColor(RingtoneUtils.randomMaterialColor(this.activity.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateContacts(ArrayList<ContactItem> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contacts, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView nameView;
        private TextView letterView;
        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
            letterView = itemView.findViewById(R.id.one_letter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            activity.setRingtoneForContact(getAdapterPosition());
        }
    }
}
